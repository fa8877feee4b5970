// Shared by the H5 pages: the query the app appends, the exhibition API, and the functions the app calls.
var query = new URLSearchParams(location.search);
var api = 'https://www.expo-service.example/api/api/';

function post(name, body, done) {
    var xhr = new XMLHttpRequest();
    xhr.open('POST', api + name);
    xhr.setRequestHeader('Content-Type', 'application/json');
    xhr.onload = function () { done(xhr.responseText); };
    body.exhiid = query.get('exhiid');
    body.lang = query.get('lang');
    body.ubh = query.get('ubh');
    xhr.send(JSON.stringify(body));
}

function go(command, params) {
    var pairs = [];
    for (var key in params) pairs.push(key + '=' + encodeURIComponent(params[key]));
    location.href = 'lantelix://' + command + '?' + pairs.join('&');
}

function call(key, id) {
    var body = {cid: '', uid: ''};
    body[key] = id;
    post('intoroom', body, function (reply) { go('trtccall', {data: reply}); });
}

function kmsplay() {
    post('startexhi', {}, function (reply) { go('kmsplay', {data: encodeURIComponent(reply)}); });
}

function show(text) { document.getElementById('result').textContent = text; }
function sendPic_android(fileid) { show('图片 ' + fileid); }
function sendPic2_android(url) { show('图片 ' + url); }
function sendFile_android(fileid) { show('文件 ' + fileid); }
function getExhibitionInfo(code) { go('sendExhibitionId', {exhibitionId: code}); }
